/*
 * Installs the asset chosen on an earlier screen into the game folders on external storage. The
 * asset name, type and file names come from the "maps_dev_games" preferences that the list screens
 * write. A click starts a background thread that copies the bundled zip files out of the app's
 * assets and extracts each one into a folder of the same name. Each zip is deleted after
 * extraction, and a toast reports the result. A banner ad is shown in the layout, and an
 * interstitial follows each click.
 */
package landaren.maket38_price_2_15.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appodeal.ads.Appodeal;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import landaren.maket38_price_2_15.R;

public class InstallFragment extends Fragment {



    View rootView;
    Unbinder unbinder;
    String worldsDir = "minecraftWorlds";
    String behaviorDir = "behavior_packs";
    String resourceDir = "resource_packs";
    /**
     * Built once when the fragment is created; worldsDir, behaviorDir and resourceDir are added to
     * it to make the three target folders.
     */
    String gamesPath = Environment.getExternalStorageDirectory() + "/games/com.mojang/";
    String zipSuffix = ".zip";

    @BindView(R.id.pic)
    ImageView pic;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_install, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Shows the saved picture, or R.mipmap.icon when no res_id has been stored yet.
        pic.setImageResource(getSavedResId());

        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.show(getActivity(),  Appodeal.BANNER_VIEW);

        return rootView;
    }

    private int getSavedResId(){
        return rootView.getContext().getSharedPreferences("maps_dev_games", Context.MODE_PRIVATE)
                .getInt("res_id", R.mipmap.icon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_install)
    public void onViewClicked() {

        // Each value is null when it was never saved.
        SharedPreferences sp = rootView.getContext().getSharedPreferences("maps_dev_games", Context.MODE_PRIVATE);
        String typeOfAsset = sp.getString("type_of_asset", null);
        String fileName = sp.getString("name", null);
        String mapName = sp.getString("map_name", null);
        String behName = sp.getString("beh_name", null);
        String resName = sp.getString("res_name", null);

        installInBackground(fileName, typeOfAsset, mapName, behName, resName);

        // ad type 3: interstitial
        Appodeal.show(getActivity(), 3);
    }


    /**
     * File work runs on a separate thread. The toast is posted back to the UI thread from finally,
     * so it appears whether installation succeeded or ended in an IOException, and says which. The
     * activity is kept, as the screen may be left before the thread ends.
     */
    private void installInBackground(String fileName, String type, String mapName, String behName, String resName){

        Activity activity = getActivity();
        new Thread(){
            boolean installed;

            @Override
            public void run() {

                try{
                    // Comparing the constant against type also covers a null type, which then
                    // takes the pack branch.
                    if("TYPE_MAP".equals(type)){
                        installMap(mapName);
                    }else {
                        installPacks(behName, resName);
                    }
                    // Reached only when every copy and extract finished without an IOException, so
                    // the toast reports failure in all other cases.
                    installed = true;

                }catch (IOException e){
                    e.printStackTrace();

                }finally {
                    activity.runOnUiThread(()-> showToast(fileName));
                }

            }
            private void showToast(String fileName){

                Toast.makeText(activity, fileName + " " + activity.getString(installed ? R.string.is_installed : R.string.not_installed), Toast.LENGTH_SHORT).show();
            }

        }.start();
    }

    /**
     * For a map name N, copies N.zip into minecraftWorlds, then extracts it to minecraftWorlds/N,
     * and unzip then deletes N.zip.
     */
    public void installMap(String fileName) throws IOException{


        copyAsset(fileName + zipSuffix, "map");
        unzip(new File(gamesPath + worldsDir + "/" + fileName + zipSuffix), new File(gamesPath + worldsDir + "/" + fileName));

    }


    /**
     * Both zips are copied before either is extracted, and an IOException at any step skips every
     * step after it.
     */
    public void installPacks(String behName, String resName) throws IOException{

        copyAsset(behName + zipSuffix, "beh");
        copyAsset(resName + zipSuffix, "res");

        unzip(new File(gamesPath + behaviorDir + "/" + behName + zipSuffix), new File(gamesPath + behaviorDir + "/" + behName));
        unzip(new File(gamesPath + resourceDir + "/" + resName + zipSuffix), new File(gamesPath + resourceDir + "/" + resName));

    }



    /**
     * The asset name is also used as the output file name inside the chosen game folder. A failed
     * read or write is passed on to the caller.
     */
    public void copyAsset(String fileName, String destination) throws IOException{
        AssetManager am = rootView.getContext().getAssets();
        File target = new File("");

            InputStream is = am.open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // destination picks the game folder: "map" for worlds, "beh" for behavior packs and
            // "res" for resource packs.
            switch (destination){
                case "map": target = new File(gamesPath + worldsDir, fileName); break;
                case "beh" : target = new File(gamesPath + behaviorDir, fileName); break;
                case "res": target = new File(gamesPath + resourceDir, fileName); break;

            }

            FileOutputStream fos = new FileOutputStream(target);
            fos.write(buffer);
            fos.flush();
            fos.close();

        }






        /**
         * Writes each entry under targetDirectory, at the relative path stored in the zip.
         * Directory entries only create folders, and file entries are streamed through an 8 KB
         * buffer.
         */
        public void unzip(File zipFile, File targetDirectory) throws IOException {
            try (ZipInputStream zi = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[8192];
                while ((ze = zi.getNextEntry()) != null) {
                    File file = new File(targetDirectory, ze.getName());
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    // Creates any missing folders. If a folder can neither be found nor made, a
                    // FileNotFoundException is thrown, which stops the install as an IOException.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    }
                    if (ze.isDirectory())
                        continue;
                    try (FileOutputStream fout = new FileOutputStream(file)) {
                        while ((count = zi.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    }
                }
            } finally {
                // The zip is deleted whether extraction succeeded or failed.
                zipFile.delete();
            }
        }
    }
