package appbase;

import android.app.Application;

/** The application's base class: MyApp asks it for nothing beyond Application. */
public class BaseApplication extends Application {
}
