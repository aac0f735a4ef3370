package app.download.update;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user; until someone signs in, the app is used as a guest with no user id. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    /** The balance the withdrawal page was opened with. */
    public static double withdrawAmount;

    private final List<AccountListener> listeners = new ArrayList<>();
    private boolean loggedIn;
    private String userId = "";
    private String gender = "";
    private String avatarPath = "";
    private String avatarUrl = "";
    private String levelIconUrl = "";
    private int extractType;

    /** Told when someone signs in or out, and when the profile changes. */
    public interface AccountListener {
        void accountStateChange();

        void updateAccountInfo();
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(AccountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /** Signs in the given user and tells the listeners. */
    public void login(String userId, String gender) {
        this.userId = userId;
        this.gender = gender;
        loggedIn = true;
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.accountStateChange();
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isGuest() {
        return !loggedIn;
    }

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    /** How this user withdraws (from the earnings page's extract_info). */
    public void setExtractType(int extractType) {
        this.extractType = extractType;
    }

    public int getExtractType() {
        return extractType;
    }

    /** The questionnaire task is done; kept for the install. */
    public void onQuestionnaireSubmitted() {
        PrefsHelper.putBoolean("file_user_data", "questionnaire_submitted", true);
    }
}
