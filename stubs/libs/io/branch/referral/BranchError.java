// Stand-in for the Branch SDK (io.branch.referral, a link service, not served by any registry
// here): BranchError, only the members LessonActivity calls. The stand-in builds links locally and
// never fails, so it never creates one.
package io.branch.referral;

public class BranchError {
    private final String mMessage;

    public BranchError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
