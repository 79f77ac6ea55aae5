/*
 * Stand-in for the native libiconv that ScannerActivity loads with System.loadLibrary("iconv").
 * In this project barcode decoding is done in Java (the ZBar stand-in hands it to ZXing), so the
 * library needs no code; it only has to exist so that the load succeeds.
 */
