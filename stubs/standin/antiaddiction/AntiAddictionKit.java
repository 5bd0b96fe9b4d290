// Stand-in for TapTap's anti-addiction SDK (the module com.qc.tapantiaddiction wraps it): checks the
// player's real-name age at start-up, limits minors' daily play time (counted between enterGame and
// leaveGame) and single payments by age, and reports through the callback given at init.
package standin.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AntiAddictionKit {
    public static final int LOGIN_SUCCESS = 500;
    public static final int EXITED = 1000;
    public static final int TIME_LIMIT = 1030;
    public static final int NOT_VERIFIED = 9002;
    public static final int INIT_FAIL = -1;
    /** Minors' play time a day, in seconds. */
    public static final int MINOR_DAILY_SECONDS = 3600;

    /** Real-name records of the TapTap account service: player id -> age. */
    public static final Map<String, Integer> realNameAges = new HashMap<>();
    /** Play time (ms) per "player|day". */
    private static final Map<String, Long> playedMs = new HashMap<>();

    private static Callback callback;
    private static String player;
    private static int age = -1;
    private static long enteredAt = -1;

    public interface Callback {
        void onCallback(int code, String msg);
    }

    public interface PayLimitCallback {
        void onResult(boolean canPay, String msg);
    }

    public static void init(Context context, String clientId, Callback cb) {
        callback = cb;
        if (TextUtils.isEmpty(clientId)) report(INIT_FAIL, "client id missing");
    }

    /** Start-up with the TapTap player: unverified -> NOT_VERIFIED; a minor with no time left -> TIME_LIMIT. */
    public static void startup(Activity activity, String playerId) {
        leaveGame();
        Integer verifiedAge = playerId == null ? null : realNameAges.get(playerId);
        if (verifiedAge == null) {
            player = null;
            age = -1;
            report(NOT_VERIFIED, "实名认证未完成");
            return;
        }
        player = playerId;
        age = verifiedAge;
        if (getRemainingTime() <= 0) report(TIME_LIMIT, "今日游戏时长已用完");
        else report(LOGIN_SUCCESS, "登录成功");
    }

    public static void exit() {
        leaveGame();
        player = null;
        age = -1;
        report(EXITED, "已退出");
    }

    /** -1 unknown, else the bracket's lower bound: 0, 8, 16, 18. */
    public static int getAgeRange() {
        if (player == null) return -1;
        return age >= 18 ? 18 : age >= 16 ? 16 : age >= 8 ? 8 : 0;
    }

    /** Seconds left today: 0 without a player, Integer.MAX_VALUE for adults. */
    public static int getRemainingTime() {
        if (player == null) return 0;
        if (age >= 18) return Integer.MAX_VALUE;
        long played = playedToday() + (enteredAt < 0 ? 0 : SystemClock.elapsedRealtime() - enteredAt);
        return (int) Math.max(0, MINOR_DAILY_SECONDS - played / 1000);
    }

    /** Single payment limit (amount in cents): under 8 none, under 16 50 yuan, under 18 100 yuan. */
    public static void checkPayLimit(Activity activity, long amount, PayLimitCallback cb) {
        if (player == null) cb.onResult(false, "未登录防沉迷");
        else if (age >= 18) cb.onResult(true, "");
        else if (age < 8) cb.onResult(false, "未满 8 周岁不能充值");
        else if (amount > (age < 16 ? 5000 : 10000)) cb.onResult(false, "超出单次充值限额");
        else cb.onResult(true, "");
    }

    public static void enterGame() {
        if (player == null || enteredAt >= 0) return;
        enteredAt = SystemClock.elapsedRealtime();
        if (getRemainingTime() <= 0) report(TIME_LIMIT, "今日游戏时长已用完");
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
        return player + "|" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static void report(int code, String msg) {
        if (callback != null) callback.onCallback(code, msg);
    }
}
