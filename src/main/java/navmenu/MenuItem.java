package navmenu;

/**
 * A row of the side menu: its drawer item id (see drawer.MenuItemsId) and its title.
 */
public class MenuItem {
    public final int id;
    public final String title;

    public MenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
