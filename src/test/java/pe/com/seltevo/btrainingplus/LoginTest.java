package pe.com.seltevo.btrainingplus;

import org.junit.Test;

import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInWithTheSaltedPasswordAndSavesTheUser() {
        MainActivity main = logIn();
        assertEquals("Ana Student", GlobalValue.preferences.getStringValue("user_full_name"));
        assertEquals("Ana Student", main.getSupportActionBar().getTitle().toString());
    }
}
