package app.sdk.core.helper.talk;

public class TalkHelper {
}
