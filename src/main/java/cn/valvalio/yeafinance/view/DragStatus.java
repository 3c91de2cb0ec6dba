/*
 * States of the slide-out menu: being dragged, open, or closed.
 */
package cn.valvalio.yeafinance.view;

/**
 * 侧滑菜单的状态
 */
public enum DragStatus {
    Drag, Open, Close
}
