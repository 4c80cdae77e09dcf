/*
 * Mutable holder for a category title and three counters: total courses, new courses and new
 * lessons. The id is set only through the constructors and has no getter or setter. The
 * one-argument constructor leaves the title null and every counter at 0, so those values must be
 * filled in through the setters afterwards.
 */
package pe.com.seltevo.btrainingplus.data.model;

public class CategoryItem {

    /**
     * Assigned only by the two constructors, and this class declares no accessor for it.
     */
    private int id;
    private String title;
    private int numberOfCourse;
    private int numberOfNewCourse;
    private int numberOfNewLesson;

    public CategoryItem(int id) {
        this.id = id;
    }

    /**
     * Copies all five values as given; it does not check for negative counts or a null title.
     */
    public CategoryItem(int id, String title, int numberOfCourse, int numberOfNewCourse, int numberOfNewLesson) {
        this.id = id;
        this.title = title;
        this.numberOfCourse = numberOfCourse;
        this.numberOfNewCourse = numberOfNewCourse;
        this.numberOfNewLesson = numberOfNewLesson;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumberOfCourse() {
        return numberOfCourse;
    }

    public void setNumberOfCourse(int numberOfCourse) {
        this.numberOfCourse = numberOfCourse;
    }

    public int getNumberOfNewCourse() {
        return numberOfNewCourse;
    }

    public void setNumberOfNewCourse(int numberOfNewCourse) {
        this.numberOfNewCourse = numberOfNewCourse;
    }

    public int getNumberOfNewLesson() {
        return numberOfNewLesson;
    }

    public void setNumberOfNewLesson(int numberOfNewLesson) {
        this.numberOfNewLesson = numberOfNewLesson;
    }
}
