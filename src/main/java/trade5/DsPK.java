package trade5;

/** The owners' list, from settings. */
public final class DsPK {
  public static ObjectList owners = new ObjectList();

  public static boolean checkig(String name) {
    return owners.contains(name);
  }
}
