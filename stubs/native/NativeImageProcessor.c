/* Stand-in for the photo-filter library's native part (libNativeImageProcessor): SplashScreen and
   FirstActivity load it; no Java code calls into it, so it is empty. */
