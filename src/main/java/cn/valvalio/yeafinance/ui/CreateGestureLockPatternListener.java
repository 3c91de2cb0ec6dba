/*
 * Drives the two-entry gesture setup on CreateGestureLockActivity by reading and updating its
 * stage and selectedCells. Starting or clearing a pattern cancels any pending resetTask posted on
 * lockPatternView. A completed pattern is judged by the current stage: in Introduction or
 * ChoiceTooShort it is a first entry, and in NeedToConfirm or ConfirmWrong it is checked against
 * the saved first entry.
 */
package cn.valvalio.yeafinance.ui;

import java.util.ArrayList;
import java.util.List;

import cn.valvalio.yeafinance.view.PatternCell;
import cn.valvalio.yeafinance.view.PatternListener;

/**
 * 设置手势时，连续输入
 */
class CreateGestureLockPatternListener implements PatternListener {
    final CreateGestureLockActivity activity;

    CreateGestureLockPatternListener(CreateGestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.lockPatternView.removeCallbacks(activity.resetTask);
        reset();
    }

    @Override
    public void onPatternCleared() {
        activity.lockPatternView.removeCallbacks(activity.resetTask);
    }

    @Override
    public void onPatternProgress(List<PatternCell> patternProgress) {

    }

    @Override
    public void onPatternComplete(List<PatternCell> pattern) {
        // A null pattern is ignored and leaves the stage unchanged.
        if (pattern != null) {
            if (activity.stage == GestureStage.NeedToConfirm || activity.stage == GestureStage.ConfirmWrong) {//输入了第二次手势后

                if (activity.selectedCells == null) {
                    // A confirm stage with no saved first pattern means the stages were entered
                    // out of order, so it fails immediately.
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                }

                // Compared with List.equals, which requires the same cells in the same order; the
                // same cells drawn in reverse give ConfirmWrong.
                if (activity.selectedCells.equals(pattern)) {
                    activity.updateStage(GestureStage.ChoiceConfirmed);
                } else {
                    activity.updateStage(GestureStage.ConfirmWrong);
                }

            } else if (activity.stage == GestureStage.Introduction || activity.stage == GestureStage.ChoiceTooShort) {//第一次输入后
                // Fewer than 4 cells is too short, so 3 cells give ChoiceTooShort and 4 cells are
                // accepted.
                if (pattern.size() < 4) {
                    activity.updateStage(GestureStage.ChoiceTooShort);
                } else {
                    // Copying detaches the saved first pattern from the list passed in by the
                    // view.
                    activity.selectedCells = new ArrayList<>(pattern);
                    activity.updateStage(GestureStage.FirstChoiceValid);
                }
            } else {
                // Any other stage, such as FirstChoiceValid or ChoiceConfirmed, is treated as an
                // error.
                throw new IllegalStateException("Unexpected stage " + activity.stage + " when " + "entering the pattern.");
            }
        }
    }

    private void reset() {
    }
}
