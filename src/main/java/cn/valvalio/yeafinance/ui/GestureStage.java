/*
 * Stages of gesture setup. Each pairs a hint string resource with whether pattern input is
 * accepted. Of the six stages, only FirstChoiceValid and ChoiceConfirmed block input.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;

/**
 * 设置手势密码的各个阶段：提示文字和是否允许输入
 */
enum GestureStage {
    Introduction(R.string.gesture_introduction, true),
    ChoiceTooShort(R.string.gesture_choice_too_short, true),
    FirstChoiceValid(R.string.gesture_first_choice_valid, false),
    NeedToConfirm(R.string.gesture_need_to_confirm, true),
    ConfirmWrong(R.string.gesture_confirm_wrong, true),
    ChoiceConfirmed(R.string.gesture_choice_confirmed, false);

    final int hintId;
    final boolean inputEnabled;

    GestureStage(int hintId, boolean inputEnabled) {
        this.hintId = hintId;
        this.inputEnabled = inputEnabled;
    }
}
