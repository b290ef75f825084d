package com.rm.bus100.view.letters;

/**
 * 侧边索引栏 {@link SideBar} 的回调：手指在索引栏上滑到新的索引时调用。
 */
public interface LetterChangeListener {

    /**
     * @param letter 选中的索引，字母（"A"～"Z"、"#"）或"当前"、"历史"、"热门"等
     */
    void scrollToLetter(String letter);
}
