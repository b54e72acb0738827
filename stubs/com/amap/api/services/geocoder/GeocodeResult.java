/* Stand-in for the AMap search services: reverse geocoding, the answer of a forward search, which the app never asks for. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
