/*
 * Parcelable result of one answered question. writeToParcel writes result, userAnswer, userScore,
 * paperScoreId and questionId in that order, and CREATOR reads them back in the same order. A
 * field that is added or moved must change on both sides together, or values land in the wrong
 * fields.
 */
package com.obdera.chinalawedu.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一题的作答结果，对应 qz_member_paper_question 的一行；交卷后随 intent 传给结果页
 */
public final class QuestionResult implements Parcelable {

	/** 1 答对，0 答错，2 未评分(填写题) */
	private int result;
	private String userAnswer;
	private String userScore;
	private int paperScoreId;
	private String questionId;

	/**
	 * Fills a new object straight from the parcel, bypassing the setters, with reads that must
	 * follow the write order below.
	 */
	public static final Parcelable.Creator<QuestionResult> CREATOR = new Parcelable.Creator<QuestionResult>() {
		@Override
		public QuestionResult createFromParcel(Parcel in) {
			QuestionResult questionResult = new QuestionResult();
			questionResult.result = in.readInt();
			questionResult.userAnswer = in.readString();
			questionResult.userScore = in.readString();
			questionResult.paperScoreId = in.readInt();
			questionResult.questionId = in.readString();
			return questionResult;
		}

		@Override
		public QuestionResult[] newArray(int size) {
			return new QuestionResult[size];
		}
	};

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(result);
		dest.writeString(userAnswer);
		dest.writeString(userScore);
		dest.writeInt(paperScoreId);
		dest.writeString(questionId);
	}

	public void setResult(int result) {
		this.result = result;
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

	public int getPaperScoreId() {
		return paperScoreId;
	}

	/**
	 * An int here, while PaperScore keeps its id as a String, so callers convert between the two.
	 */
	public void setPaperScoreId(int paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/** 同 result */
	public int getStatus() {
		return result;
	}
}
