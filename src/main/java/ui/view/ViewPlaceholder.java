package ui.view;

import base.ViewBase;

/**
 * Adds no members of its own beyond what ViewBase provides.
 */
public final class ViewPlaceholder extends ViewBase {

}
