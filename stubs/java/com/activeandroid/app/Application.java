// Stand-in replacement for ActiveAndroid's Application (the app keeps no ORM data, so it is a plain Application).
package com.activeandroid.app;

public class Application extends android.app.Application {
}
