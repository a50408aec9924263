precision mediump float;
uniform sampler2D textureSampler;
varying vec4 vColor;
varying vec2 uv;
void main() {
    gl_FragColor = texture2D(textureSampler, uv) * vColor;
}
