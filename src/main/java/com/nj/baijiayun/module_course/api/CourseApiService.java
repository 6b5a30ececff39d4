package com.nj.baijiayun.module_course.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.widget.tabs.GroupItem;
import com.nj.baijiayun.module_course.bean.CourseBean;
import com.nj.baijiayun.module_course.bean.LessonBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CourseApiService {
    /**
     * The courses of the type, in the recommendation and in the category; 0 leaves a filter out.
     */
    @GET("api/app/courses")
    Observable<BaseResponse<List<CourseBean>>> getCourses(@Query("course_type") int courseType,
                                                         @Query("recommend_id") int recommendId,
                                                         @Query("category_id") int categoryId);

    @GET("api/app/courses/search")
    Observable<BaseResponse<List<CourseBean>>> searchCourses(@Query("keyword") String keyword);

    /**
     * The two levels of course categories.
     */
    @GET("api/app/course_categories")
    Observable<BaseResponse<List<GroupItem>>> getCategories();

    /**
     * The signed-in user's lessons, by date.
     */
    @GET("api/app/lessons")
    Observable<BaseResponse<List<LessonBean>>> getLessons();
}
