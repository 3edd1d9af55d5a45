/*
 * Pairs a class id with a color id; both fields are boxed and read as null until their setters
 * run.
 */
package cn.vallelor.colobu.institution.vo;

public class ColorVo {
    private Long classId;

    private Integer colorId;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Integer getColorId() {
        return colorId;
    }

    public void setColorId(Integer colorId) {
        this.colorId = colorId;
    }
}
