package callbacks;

/**
 * Handler given to the account dialog; the code only checks that one is set (AccountFragment
 * onDismiss and the pay button).
 */
public class DismissHandler {
}
