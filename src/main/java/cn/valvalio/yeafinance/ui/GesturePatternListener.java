/*
 * Checks each finished pattern against the stored patternCells. A match records the current time
 * under "leaveTime", shows the correct state and finishes the screen, starting MainActivity first
 * only when MainActivity.instance is null. A miss shows the wrong state and counts the try if it
 * used at least four cells. It then either queues unlockRefreshRunnable to clear the pattern or,
 * at five errors, queues gestureLockRunnable for the lockout.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;

import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.GesturePatternUtils;
import cn.valvalio.yeafinance.view.PatternCell;
import cn.valvalio.yeafinance.view.DisplayMode;
import cn.valvalio.yeafinance.view.PatternListener;

import java.util.List;

class GesturePatternListener implements PatternListener {
    final UnlockGesturePasswordActivity activity;

    GesturePatternListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    private void reset() {
    }

    @Override
    public void onPatternCleared() {
        // Cancels a queued unlockRefreshRunnable once the pattern is already cleared.
        this.activity.lockPatternView.removeCallbacks(this.activity.unlockRefreshRunnable);
    }

    @Override
    public void onPatternComplete(List<PatternCell> pattern) {
        if(pattern != null) {
            if(GesturePatternUtils.isPatternMatch(this.activity.patternCells, pattern)) {
                AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());
                this.activity.lockPatternView.setDisplayMode(DisplayMode.Correct);
                if(MainActivity.instance == null) {
                    Intent intent = new Intent(this.activity, MainActivity.class);
                    this.activity.startActivity(intent);
                }

                this.activity.finish();
            } else {
                this.activity.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                int remaining;
                // Patterns shorter than four cells only show a hint and do not count toward the
                // five errors. For example, after three counted errors the fourth gives remaining
                // = 1. The fifth gives 0, which shows the 30-second toast, and the check below
                // then starts the lockout.
                if(pattern.size() >= 4) {
                    ++this.activity.errorCount;
                    remaining = 5 - this.activity.errorCount;
                    // If errorCount has gone past 5, remaining is negative and the hint is left
                    // unchanged.
                    if(remaining >= 0) {
                        if(remaining == 0) {
                            this.activity.showToast("您已5次输错密码，请30秒后再试");
                        }

                        this.activity.hintText.setText("密码错误，还可以再输入" + remaining + "次");
                    }
                } else {
                    this.activity.hintText.setText("至少连接4个点，请重试");
                }

                this.activity.hintText.startAnimation(this.activity.shakeAnimation);
                // Both tasks are posted with zero delay, so they run on a later pass of the
                // message queue rather than inside this callback.
                if(this.activity.errorCount >= 5) {
                    this.activity.backgroundLayout.postDelayed(this.activity.gestureLockRunnable, 0L);
                } else {
                    this.activity.lockPatternView.postDelayed(this.activity.unlockRefreshRunnable, 0L);
                }
            }
        }

    }

    @Override
    public void onPatternProgress(List<PatternCell> patternItems) {
    }

    @Override
    public void onPatternStart() {
        // Starting a new pattern cancels any queued clear, so it cannot wipe the pattern being
        // drawn.
        this.activity.lockPatternView.removeCallbacks(this.activity.unlockRefreshRunnable);
        this.reset();
    }
}
