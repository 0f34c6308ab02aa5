/*
 * Serializable holder for one answer as filled by AnswerListParser: the answer text, the
 * answerer's name, the answer time, the faq id and a score.
 */
package com.obdera.chinalawedu.pad.faq.model;

import java.io.Serializable;

/**
 * 答案类
 */
public final class FaqAnswer implements Serializable {
	private int faqId;
	private String answer;
	private String answererName;
	private String answerTime;
	/**
	 * Stays 0 unless the parsed answer carries a faqScore other than empty or "null".
	 */
	private int faqScore=0;

	public final String getAnswer() {
		return answer;
	}

	public final void setFaqId(int faqId) {
		this.faqId = faqId;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final String getAnswererName() {
		return answererName;
	}

	public final void setFaqScore(int faqScore) {
		this.faqScore = faqScore;
	}

	public final void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	public final int getFaqScore() {
		return faqScore;
	}

	public final void setAnswerTime(String sanwerTime) {
		this.answerTime = sanwerTime;
	}

	public final String getAnswerTime() {
		return answerTime;
	}
}
