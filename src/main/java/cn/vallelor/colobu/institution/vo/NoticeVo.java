/*
 * Holds one notice as private fields with getters and setters: id, text, creation date, author and
 * read count.
 */
package cn.vallelor.colobu.institution.vo;

/**
 * A notice of a class circle.
 */
public class NoticeVo {
    private long noticeId;
    private String content;
    /**
     * createDate is boxed and may be null. readCount is a primitive int and defaults to 0.
     */
    private Long createDate;
    private String createBy;
    private int readCount;

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
