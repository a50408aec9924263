precision mediump float;
uniform sampler2D textureSampler;
varying vec4 vColor;
varying vec2 uv;
void main() {
    const float d = 1.0 / 512.0;
    vec4 sum = texture2D(textureSampler, uv) * 0.2;
    sum += texture2D(textureSampler, uv + vec2(d, 0.0)) * 0.2;
    sum += texture2D(textureSampler, uv - vec2(d, 0.0)) * 0.2;
    sum += texture2D(textureSampler, uv + vec2(0.0, d)) * 0.2;
    sum += texture2D(textureSampler, uv - vec2(0.0, d)) * 0.2;
    gl_FragColor = sum * vColor;
}
