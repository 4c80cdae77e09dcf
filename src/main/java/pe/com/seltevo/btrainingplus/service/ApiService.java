/*
 * Declares the backend's HTTP endpoints as a Retrofit interface: each method maps to a path
 * relative to the Retrofit instance's base URL, and Retrofit generates the implementation that
 * builds the request from the annotated parameters and converts the body into the declared
 * response type. Most methods return RxJava Observables that send the request only when
 * subscribed; addComment, bookmarkLesson and unBookmarkLesson instead return a Call that the
 * caller must execute or enqueue itself. Every method except getSaltInfo, login and checkVersion
 * takes an Authorization value that is sent verbatim as the request header, so callers must supply
 * the stored token in whatever form the server expects.
 */
package pe.com.seltevo.btrainingplus.service;

import com.google.gson.JsonObject;

import pe.com.seltevo.btrainingplus.data.model.BookmarkResponse;
import pe.com.seltevo.btrainingplus.data.model.CourseResponse;
import pe.com.seltevo.btrainingplus.data.model.CurrentStarResponse;
import pe.com.seltevo.btrainingplus.data.model.EvalGroupResponse;
import pe.com.seltevo.btrainingplus.data.model.ExamSearchResponse;
import pe.com.seltevo.btrainingplus.data.model.FeedbackResponse;
import pe.com.seltevo.btrainingplus.data.model.LessonInfoResponse;
import pe.com.seltevo.btrainingplus.data.model.LessonResponse;
import pe.com.seltevo.btrainingplus.data.model.NotifCountResponse;
import pe.com.seltevo.btrainingplus.data.model.PendingExamInfoResponse;
import pe.com.seltevo.btrainingplus.data.model.QuestionResponse;
import pe.com.seltevo.btrainingplus.data.model.SaltResponse;
import pe.com.seltevo.btrainingplus.data.model.SearchResponse;
import pe.com.seltevo.btrainingplus.data.model.TotalCourseResponse;
import pe.com.seltevo.btrainingplus.data.model.UserInfo;
import pe.com.seltevo.btrainingplus.data.model.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Form-encoded POST whose body is the single field username=<value>; the reply is parsed into
     * SaltResponse.
     */
    @FormUrlEncoded
    @POST("check_salt")
    Observable<SaltResponse> getSaltInfo(@Field("username") String username);

    /**
     * encoded = true tells Retrofit the password value is already URL-encoded, so it goes into the
     * body exactly as given; the caller must encode any reserved characters itself or the server
     * receives a different string.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<UserInfo> login(@Field("username") String username, @Field(value = "password", encoded = true) String password);

    @GET("current_star")
    Observable<CurrentStarResponse> getCurrentStar(@Header("Authorization") String Authorization);

    /**
     * index travels as a query string, for example my_recent?index=2, and is passed as text rather
     * than as a number.
     */
    @GET("my_recent")
    Observable<CourseResponse> getMyRecent(@Header("Authorization") String Authorization, @Query("index") String index);

    @GET("my_total")
    Observable<TotalCourseResponse> getStatisticInfo(@Header("Authorization") String Authorization);

    @GET("lesson_info")
    Observable<LessonInfoResponse> getLessonInfo(@Header("Authorization") String Authorization, @Query("lesson_id") int lesson_id);

    @GET("lesson_of_course")
    Observable<LessonResponse> getLessonList(@Header("Authorization") String Authorization, @Query("course_id") String course_id);

    /**
     * Returns a Call instead of an Observable, so nothing is sent until the caller runs execute or
     * enqueue; the response body is kept as untyped JSON.
     */
    @FormUrlEncoded
    @POST("add_comment")
    Call<JsonObject> addComment(@Header("Authorization") String Authorization, @Field("lesson_id") Integer lesson_id, @Field("comment") String comment);

    @GET("bookmarked_course")
    Observable<BookmarkResponse> getBookmarkData(@Header("Authorization") String Authorization);

    /**
     * A GET that changes server state: lesson_id is appended as a query parameter, and the untyped
     * JSON reply comes back through a Call as with addComment.
     */
    @GET("bookmark_lesson")
    Call<JsonObject> bookmarkLesson(@Header("Authorization") String Authorization, @Query("lesson_id") int lesson_id);

    @GET("un_bookmark_lesson")
    Call<JsonObject> unBookmarkLesson(@Header("Authorization") String Authorization, @Query("lesson_id") int lesson_id);

    @FormUrlEncoded
    @POST("search_course")
    Observable<SearchResponse> searchCourse(@Header("Authorization") String Authorization, @Field("key_search") String key_search);


    /**
     * Sends the three feedback values as separate form fields in one POST.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<FeedbackResponse> postFeedback(@Header("Authorization") String Authorization,
                                              @Field("full_name") String full_name,
                                              @Field("email") String email,
                                              @Field("comment") String comment
    );

    @GET("list_evaluation_group")
    Observable<EvalGroupResponse> getEvalGroupList(@Header("Authorization") String Authorization);

    @GET("list_pending_exam")
    Observable<PendingExamInfoResponse> getListPendingExam(@Header("Authorization") String Authorization, @Query("course_id") int course_id);

    /**
     * The path contains a slash, so it resolves under the base URL as evaluation/search.
     */
    @FormUrlEncoded
    @POST("evaluation/search")
    Observable<ExamSearchResponse> searchExam(@Header("Authorization") String Authorization,
                                              @Field("key_search") String key_search
    );


    @GET("list_question")
    Observable<QuestionResponse> getListQuestion(@Header("Authorization") String Authorization, @Query("exam_id") int exam_id);


    /**
     * Reports a finished exam: the numeric results are sent as decimal text in form fields next to
     * the questionApro and imei strings, and the reply is left as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("finish_exam")
    Observable<JsonObject> finishExam(@Header("Authorization") String Authorization,
                                      @Field("exam_id") int exam_id,
                                      @Field("point") int point,
                                      @Field("coins") int coins,
                                      @Field("star") int star,
                                      @Field("questionApro") String questionApro,
                                      @Field("imei") String imei);

    /**
     * Takes no Authorization header, so it can be called without a token.
     */
    @GET("check_update_apk")
    Observable<VersionResponse> checkVersion();

    @GET("new_lesson_notification")
    Observable<NotifCountResponse> getNewLessonCount(@Header("Authorization") String Authorization);
}
