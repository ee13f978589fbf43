package app.net;

public interface Status2 {
  public boolean isReady();
  public int getStatusCode();
  public int getCount();
  public Status2 merge(Status2 rhs);
}
