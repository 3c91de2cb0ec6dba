/*
 * Two display states for a drawn gesture pattern: correct or wrong.
 */
package cn.valvalio.yeafinance.view;

/**
 * 手势图案的显示方式：正确 / 错误
 */
public enum DisplayMode {
    Correct, Wrong
}
