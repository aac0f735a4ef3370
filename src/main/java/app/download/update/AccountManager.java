package app.download.update;

/** The signed-in user; until someone signs in, the app is used as a guest with no user id. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private String userId = "";
    private String gender = "";
    private boolean guest = true;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isGuest() {
        return guest;
    }

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }
}
