/*
 * After logging in with ChatUtil.loginData, reconnect resumes Action.running, which must be a
 * started TradeController.
 */
package app.trade2;

/** 断线后重新登录，并在保存的站点恢复正在运行的动作。 */
public final class ChatHandler {
    private static final ChatHandler instance = new ChatHandler();

    public static ChatHandler getInstance() {
        return instance;
    }

    public void reconnect() {
        NetClient.getInstance().login(ChatUtil.loginData);
        ((TradeController) Action.running).startAtSavedPost();
    }
}
