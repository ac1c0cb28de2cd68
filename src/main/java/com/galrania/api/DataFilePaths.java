/*
 * Fixed paths of the cached object files, each formed by appending a file name to AppPaths.objDir.
 */
package com.galrania.api;

public interface DataFilePaths {
    String homeDataFile = String.format("%s%s", AppPaths.objDir, "/homedata.obj");
    String currentCityFile = String.format("%s%s", AppPaths.objDir, "/current_city.obj");
    String cityListFile = String.format("%s%s", AppPaths.objDir, "/city_list.obj");
    String searchListFile = String.format("%s%s", AppPaths.objDir, "/search_list.obj");
}
