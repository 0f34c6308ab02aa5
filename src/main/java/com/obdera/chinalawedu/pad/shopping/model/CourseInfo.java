/*
 * Course record with a getter and setter for most fields. Two getters go under other names:
 * getTitle returns mobileTitle and getTopicId returns eduSubjectId. closeDate and dispOrder can
 * only be set through this class.
 */
package com.obdera.chinalawedu.pad.shopping.model;

/**
 * 可购买的课程（选课中心和已选课程共用）
 */
public final class CourseInfo {

	private String courseId;
	/**
	 * A flag separate from inCart; setting one does not change the other.
	 */
	private boolean selected;
	private boolean inCart;
	/**
	 * A float, while QuestionOption and PaperScore keep their numbers as strings.
	 */
	private float price;
	private String mobileTitle;
	private int eduSubjectId;
	private String closeDate;
	private int dispOrder;
	private String eduSubjectName;
	private String courseEduName;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** 用户已开通该课程 */
	public boolean isInCart() {
		return inCart;
	}

	public void setInCart(boolean inCart) {
		this.inCart = inCart;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/** 课程标题（HTML） */
	public String getTitle() {
		return mobileTitle;
	}

	public void setMobileTitle(String mobileTitle) {
		this.mobileTitle = mobileTitle;
	}

	/** 所属考试（topic）id，即服务器的eduSubjectID */
	public int getTopicId() {
		// Matches the topic id held by ElectiveCourse.getSubjectId, which links a course to its
		// topic group.
		return eduSubjectId;
	}

	public void setEduSubjectId(int eduSubjectId) {
		this.eduSubjectId = eduSubjectId;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public void setDispOrder(int dispOrder) {
		this.dispOrder = dispOrder;
	}

	public String getEduSubjectName() {
		return eduSubjectName;
	}

	public void setEduSubjectName(String eduSubjectName) {
		this.eduSubjectName = eduSubjectName;
	}

	public String getCourseEduName() {
		return courseEduName;
	}

	public void setCourseEduName(String courseEduName) {
		this.courseEduName = courseEduName;
	}

}
