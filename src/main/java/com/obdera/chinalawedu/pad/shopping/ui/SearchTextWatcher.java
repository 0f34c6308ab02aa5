package com.obdera.chinalawedu.pad.shopping.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索输入框监听事件
 * 
 */
final class SearchTextWatcher implements TextWatcher {
    final ChooseTutoringActivty activity;
    
    /**
     * 初始化搜索输入框监听构造器
     */
    SearchTextWatcher(ChooseTutoringActivty activity) {
        this.activity = activity;
    }
    
    /**
     * 搜索输入框文字变化后执行该方法
     */
    @Override
    public final void afterTextChanged(Editable editable) {
       // 无操作 
    }
    
    /**
     * 输入框文字变化前的处理
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // 无操作
    }
    
    /**
     * 搜索输入文字变化时处理，主要是输入框文字变化
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // 输入内容为空时
        if (s == null || s.length() == 0) {
            // An emptied box, or a null sequence, restores the grouped list. Any
            // other text only reveals the submit button; no search runs here.
            activity.restoreGroupedList();
        } else {
            activity.submitButton.setVisibility(View.VISIBLE);
        }
    }
}
