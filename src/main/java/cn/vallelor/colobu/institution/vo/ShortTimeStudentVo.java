/*
 * Carries one short-term student's id, name, surplus period, sign id and a selection flag through
 * plain accessors; unlike the other value objects here, it does not implement Serializable.
 */
package cn.vallelor.colobu.institution.vo;

/**
 * 短期学员
 */
public class ShortTimeStudentVo {
    private Long orgStudentId;
    private String studentName;
    private Long surplusPeriod;

    // 选择
    private Boolean isSelect;

    public Long getOrgStudentId() {
        return orgStudentId;
    }

    public void setOrgStudentId(Long orgStudentId) {
        this.orgStudentId = orgStudentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Long getSurplusPeriod() {
        return surplusPeriod;
    }

    public void setSurplusPeriod(Long surplusPeriod) {
        this.surplusPeriod = surplusPeriod;
    }

    /**
     * Named getSelect and setSelect, so bean introspection exposes the flag as property "select";
     * it is a Boolean and stays null until set.
     */
    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    private Long studentSignId;

    public Long getStudentSignId() {
        return studentSignId;
    }

    public void setStudentSignId(Long studentSignId) {
        this.studentSignId = studentSignId;
    }
}
