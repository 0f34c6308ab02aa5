/*
 * Holds one courseware's note text in memory and moves it to and from an encrypted paper.xml in a
 * folder named by the courseware id. Loading decrypts with a key the caller passes, while saving
 * writes with AppConstants.appKey. Setting any non-empty content raises the modified flag. clear
 * drops everything when the video changes, and reset drops only the id and the flag.
 */
package com.obdera.chinalawedu.pad.player.paper;

import com.obdera.crypto.AesUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 笔记类，实现与具体UI的解耦。
 * 
 * 
 */
public final class PaperData {
	/**
	 * 当前呈现的视频笔记对应的课件编号
	 */
	private String cwareId;

	/**
	 * 当前呈现的视频笔记内容
	 */
	private String content;

	/**
	 * 表示当前笔记是否经过修改，用以标识是否需要保存
	 */
	private boolean modified = false;

	/**
	 * 最近一次同步到讲义的节点编号
	 */
	private String currentNode;

	public final String getCwareId() {
		return this.cwareId;
	}

	/**
	 * 从给定目录下读取paper.xml并解密,失败时返回空字符串
	 */
	public final String loadPaper(String cwareId, String cwareKey) {
		// If the id or the key is empty, nothing is read.
		if (StringUtil.isNotEmpty(cwareId) && StringUtil.isNotEmpty(cwareKey)) {
			File paperFile = new File(cwareId + File.separator, "paper.xml");
			InputStream is = null;
			try {
				is = new FileInputStream(paperFile);
				// setContent ignores empty text, so an empty decryption leaves the earlier content
				// in place and that earlier value is returned. A successful load also sets
				// modified.
				this.setContent(AesUtil.decrypt(cwareKey, StreamUtil.readString(is)));
				is.close();
				return this.content;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		// Null or empty content is not stored, and in that case modified keeps its old value.
		if (StringUtil.isNotEmpty(content)) {
			this.content = content;
			this.modified = true;
		}
	}

	/**
	 * 保存视频笔记到给定目录下的paper.xml
	 */
	public final void savePaper(String cwareId) {
		if (StringUtil.isNotEmpty(cwareId)) {
			String paperFilePath = cwareId + File.separator + "paper.xml";
			// The file goes through FileUtil.writeFile with the path, the current content and
			// AppConstants.appKey as the key.
			String cwareKey = AppConstants.appKey;
			FileUtil.writeFile(paperFilePath, this.content, cwareKey);
		}
	}

	public final boolean isModified() {
		return modified;
	}

	public final void markModified() {
		this.modified = true;
	}

	public final String getCurrentNode() {
		return currentNode;
	}

	public final void setCurrentNode(String currentNode) {
		this.currentNode = currentNode;
	}

	/**
	 * 切换视频时清空讲义内容
	 */
	public final void clear() {
		this.cwareId = "";
		this.content = null;
		this.modified = false;
		this.currentNode = null;
	}

	/**
	 * 恢复初始状态
	 */
	public final void reset() {
		// Unlike clear, this keeps content and currentNode, so a later savePaper still has the
		// text to write.
		this.cwareId = "";
		this.modified = false;
	}
}
