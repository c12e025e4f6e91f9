package unnamed;

public class SetupException extends Exception {
}
