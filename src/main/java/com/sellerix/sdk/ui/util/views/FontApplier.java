/*
 * Posted to the loader's handler, it applies the shared MBKIconsView typeface to the view that
 * started that loader.
 */
package com.sellerix.sdk.ui.util.views;

class FontApplier implements Runnable
{
    final FontLoaderTask loader;

    FontApplier(FontLoaderTask loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        loader.iconView.setTypeface(MBKIconsView.typeface);
    }
}
