uniform mat4 projection;
attribute vec2 position;
attribute vec4 color;
attribute vec2 textureCoords;
varying vec4 vColor;
varying vec2 uv;
void main() {
    vColor = color;
    uv = textureCoords;
    gl_Position = projection * vec4(position, 0.0, 1.0);
}
