package androidx.test.core;

/** AndroidX Test generated resource references. Not for external use. */
public final class R {
  private R() {}

  /** AndroidX Test generated resource ID references. Not for external use. */
  public static final class id {
    public static final int view_tree_lifecycle_owner = 0x7f080356;

    private id() {}
  }
}
