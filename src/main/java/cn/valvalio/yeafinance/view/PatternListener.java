/*
 * Callbacks from LockPatternView as a pattern is started, extended cell by cell, completed, or
 * cleared.
 */
package cn.valvalio.yeafinance.view;

import java.util.List;

/**
 * 手势图案的监听
 */
public interface PatternListener {

    void onPatternStart();

    void onPatternCleared();

    void onPatternProgress(List<PatternCell> pattern);

    void onPatternComplete(List<PatternCell> pattern);
}
