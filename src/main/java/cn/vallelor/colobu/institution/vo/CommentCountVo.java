/*
 * Holds one student's class-enrolment id, name and unread review count, each boxed so it reads as
 * null until set.
 */
package cn.vallelor.colobu.institution.vo;

public class CommentCountVo {
    /**
     * 学生班级id
     */
    private Long classStudentId;

    /**
     * 姓名
     */
    private String classStudentName;

    /**
     * 未读评论数
     */
    private Integer reviewCount;

    public Long getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(Long classStudentId) {
        this.classStudentId = classStudentId;
    }

    public String getClassStudentName() {
        return classStudentName;
    }

    public void setClassStudentName(String classStudentName) {
        this.classStudentName = classStudentName;
    }

    /**
     * Returns null when unset rather than 0; check for null before unboxing it or doing arithmetic
     * on it.
     */
    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }
}
