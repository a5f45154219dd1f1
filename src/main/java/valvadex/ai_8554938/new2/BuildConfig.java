package valvadex.ai_8554938.new2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
