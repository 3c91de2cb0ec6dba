/*
 * Callbacks for a slide-out menu's drag: when it opens, closes, and how far it is dragged.
 */
package cn.valvalio.yeafinance.view;

/**
 * 侧滑菜单的拖动监听
 */
public interface DragListener {

    void onOpen();

    void onClose();

    void onDraging(float percent);
}
