// Stand-in for TapTap's anti-addiction SDK (wrapped by com.qc.tapantiaddiction): looks up the player's
// real-name age at start-up, gives minors one hour of play a day (counted between enterGame and
// leaveGame) and lets them pay only up to a single-payment limit; results go to the init callback.
package standin.antiaddiction;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AntiAddictionKit {
    public static final int LOGIN_SUCCESS = 500, EXITED = 1000, TIME_LIMIT = 1030, NOT_VERIFIED = 9002;
    /** Real-name records of the TapTap account service: player id -> age. */
    public static final Map<String, Integer> realNameAges = new HashMap<>();
    /** Play time (ms) per "player|day". */
    private static final Map<String, Long> playedMs = new HashMap<>();
    private static Callback callback;
    private static String player;
    private static long enteredAt = -1;

    public interface Callback {
        void onCallback(int code, String msg);
    }

    public interface PayLimitCallback {
        void onResult(boolean canPay, String msg);
    }

    public static void init(Callback cb) {
        callback = cb;
    }

    public static void startup(String playerId) {
        leaveGame();
        player = realNameAges.containsKey(playerId) ? playerId : null;
        if (player == null) callback.onCallback(NOT_VERIFIED, "实名认证未完成");
        else if (getRemainingTime() <= 0) callback.onCallback(TIME_LIMIT, "今日游戏时长已用完");
        else callback.onCallback(LOGIN_SUCCESS, "登录成功");
    }

    public static void exit() {
        leaveGame();
        player = null;
        callback.onCallback(EXITED, "已退出");
    }

    /** -1 unknown, else the lower bound of the age bracket: 0, 8, 16, 18. */
    public static int getAgeRange() {
        if (player == null) return -1;
        int age = realNameAges.get(player);
        return age >= 18 ? 18 : age >= 16 ? 16 : age >= 8 ? 8 : 0;
    }

    /** Seconds left today; adults are not limited. */
    public static int getRemainingTime() {
        if (player == null) return 0;
        if (realNameAges.get(player) >= 18) return Integer.MAX_VALUE;
        long played = playedToday() + (enteredAt < 0 ? 0 : SystemClock.elapsedRealtime() - enteredAt);
        return (int) Math.max(0, 3600 - played / 1000);
    }

    /** Minors may pay at most 50 yuan (5000 cents) at a time. */
    public static void checkPayLimit(long amount, PayLimitCallback cb) {
        if (player == null) cb.onResult(false, "未登录防沉迷");
        else if (getAgeRange() < 18 && amount > 5000) cb.onResult(false, "超出单次充值限额");
        else cb.onResult(true, "");
    }

    public static void enterGame() {
        if (player != null && enteredAt < 0) enteredAt = SystemClock.elapsedRealtime();
    }

    public static void leaveGame() {
        if (player == null || enteredAt < 0) return;
        playedMs.put(dayKey(), playedToday() + SystemClock.elapsedRealtime() - enteredAt);
        enteredAt = -1;
    }

    private static long playedToday() {
        Long ms = playedMs.get(dayKey());
        return ms == null ? 0 : ms;
    }

    private static String dayKey() {
        return player + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
