// Stand-in for Flutter's FlutterLoader: names the app bundle path; there is no Dart bundle to load.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
