/*
 * Wraps a Uri in a LoadRequest keyed by a ModelKey. Its UriFetcher receives the application
 * context, a File-based and a Uri-based delegate loader, the requested size, the options and the
 * target class.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import key.ModelKey;

import model.DataLoader;
import model.LoadRequest;

import options.LoadOptions;

public final class UriModelLoader implements DataLoader {
    public final Context appContext;
    public final DataLoader fileLoader;
    public final DataLoader uriLoader;

    public final Class modelClass;

    public UriModelLoader(Context context, DataLoader fileLoader, DataLoader uriLoader, Class clazz) {
        // Keeping the application context avoids holding on to the shorter-lived context passed
        // in.
        this.appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.modelClass = clazz;
    }

    @Override
    public final LoadRequest buildData(Object model, int width, int height, LoadOptions options) {
        Uri uri = (Uri) model;
        return new LoadRequest(new ModelKey(uri), new UriFetcher(appContext, fileLoader, uriLoader, uri, width, height, options, modelClass));
    }

    @Override
    public final boolean handles(Object model) {
        return kotlin.reflect.full.a_2.m((Uri) model);
    }
}
