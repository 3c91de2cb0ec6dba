/*
 * Action callback that reloads the home data through HomeFragment.loadHome each time the action
 * fires.
 */
package cn.valvalio.yeafinance.invest;

class HomeActionCallback implements ActionCallback {

    final HomeFragment owner;

    HomeActionCallback(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.loadHome();
    }
}
