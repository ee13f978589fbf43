package app.work;

public abstract class RemoteBase {

  protected RemoteBase() {
    // use subclasses.
  }
}
