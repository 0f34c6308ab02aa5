/*
 * Carries one answered question for a score upload as three strings, the question id, the user's
 * answer and the score given, with no checks on any of them.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 上传成绩时的一题作答
 */
public final class QuestionAnswerRecord {

	private String questionId;
	private String userAnswer;
	private String userScore;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}
}
