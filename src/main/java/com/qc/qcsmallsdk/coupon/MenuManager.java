/*
 * Keeps one process-wide MenuEntity, reached through the singleton; its coupon flag is false until
 * setCoupon is called.
 */
package com.qc.qcsmallsdk.coupon;

/** Float-menu switches the server's init answered (coupon centre on/off). */
public class MenuManager {
    private static final MenuManager instance = new MenuManager();
    private final MenuEntity menuEntity = new MenuEntity();

    public static MenuManager getInstance() {
        return instance;
    }

    public MenuEntity getMenuEntity() {
        return menuEntity;
    }

    public static class MenuEntity {
        private boolean coupon;

        public boolean isCoupon() {
            return coupon;
        }

        public void setCoupon(boolean coupon) {
            this.coupon = coupon;
        }
    }
}
