package cn.vallelor.colobu.institution.vo;

/**
 * A review written about a student: the student it is written to, the date and the text.
 */
public class CommentVo {
    private long commentId;
    /**
     * 点评对象
     */
    private String commentTo;
    private Long commentDate;
    private String content;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getCommentTo() {
        return commentTo;
    }

    public void setCommentTo(String commentTo) {
        this.commentTo = commentTo;
    }

    public Long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(Long commentDate) {
        this.commentDate = commentDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
