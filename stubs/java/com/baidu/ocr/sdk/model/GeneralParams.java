/* Small replacement for the OCR SDK (written from the app's calls): params of a general text request. */
package com.baidu.ocr.sdk.model;

public class GeneralParams extends RequestParams {

    public void setDetectDirection(boolean detectDirection) {
        putParam("detect_direction", String.valueOf(detectDirection));
    }

    public void setVertexesLocation(boolean vertexesLocation) {
        putParam("vertexes_location", String.valueOf(vertexesLocation));
    }

    public void setRecognizeGranularity(String granularity) {
        putParam("recognize_granularity", granularity);
    }
}
