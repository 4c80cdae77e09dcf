/*
 * Shows a lesson's comments in a vertical list and lets the user post a new one. onAttach builds
 * the adapter around an empty list, so updateListComment and addComment do nothing before the
 * fragment is attached. updateListComment also records the lesson id that later posts go to.
 * Tapping the send icon queues an addComment request with the stored token, then appends the
 * comment locally with the stored avatar and name, clears the box and greys the icon. The server's
 * response is only logged.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.Comment;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.lessondetail.adapter.LessonCommentAdapter;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CommentFragment extends Fragment implements View.OnClickListener {
    private Context context;
    EditText content;
    ImageView imvSendComment;
    RecyclerView recyclerView;
    private LessonCommentAdapter adapter;
    private List<Comment> listComments;
    private ApiService apiService;
    /**
     * Lesson that the next post is sent for; it stays 0 until updateListComment sets it.
     */
    private int lessonId;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        // App.get(getActivity()) supplies the shared Retrofit service that onClick uses to post
        // comments.
        this.apiService = App.get(getActivity()).getApiService();
        listComments = new ArrayList<>();
        // The adapter is built here, before any view exists, so onCreateView can attach it and
        // list updates that arrive before the view is created still reach it.
        adapter = new LessonCommentAdapter(context, listComments);
    }

    public void updateListComment(int lessonId, List<Comment> comments) {
        if (adapter != null) {
            this.lessonId = lessonId;
            // lessonId is stored only when the adapter exists, so the id and the list contents are
            // always set together.
            adapter.setListComment(comments);
        }
    }

    public void addComment(Comment comment) {
        if (adapter != null) {
            adapter.addComment(comment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_layout, container, false);
        // Fills content, imvSendComment and recyclerView through the generated binding; every
        // later line in this method relies on those fields being non-null.
        ButterKnife.bind(this, view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,linearLayoutManager.getOrientation());
        // Replaces the default divider drawable with lesson_list_divider.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lesson_list_divider));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        imvSendComment.setOnClickListener(this);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon mirrors whether there is text: an empty box shows navigation_disable
                // and any character shows navigation. Clicks are still delivered when the box is
                // empty, so onClick does its own empty check.
                if(s.length() == 0){
                    imvSendComment.setImageResource(R.drawable.navigation_disable);
                }else{
                    imvSendComment.setImageResource(R.drawable.navigation);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imv_send_comment) {
            String commentContent = content.getText().toString();

            // Only a fully empty string is skipped, so a comment made only of spaces is still
            // sent. equalsIgnoreCase against an empty string works the same as an isEmpty test.
            if (!commentContent.equalsIgnoreCase("")) {
                String token = GlobalValue.preferences.getStringValue("user_token");
                // The token comes from the preferences key user_token, and lessonId is whatever
                // updateListComment last stored.
                Call<JsonObject> call = apiService.addComment(token, lessonId, commentContent);
                Timber.d("add comment to lesson Id: " + lessonId);
                // enqueue runs the request off the main thread. Both callbacks only log, so the
                // local copy added below stays in the list whether or not the post succeeds.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Timber.d("add comment success" + response.body());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Timber.d("add comment failed");
                        Timber.d(t.toString());
                    }
                });

                String urlAvatar = GlobalValue.preferences.getStringValue("user_avatar");
                String userName = GlobalValue.preferences.getStringValue("user_name");
                // Builds the local copy from the stored avatar and name so the list shows the post
                // at once, before the server answers.
                Comment comment = new Comment(urlAvatar, userName, commentContent);
                addComment(comment);
                content.setText("");
                // setText("") already fires onTextChanged with length 0, which sets this same
                // image; this line sets it directly as well.
                imvSendComment.setImageResource(R.drawable.navigation_disable);
            }
        }
    }
}
